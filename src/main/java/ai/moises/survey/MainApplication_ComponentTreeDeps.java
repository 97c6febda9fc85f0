/*
 * An empty final class that declares no fields, methods or constructors.
 */
package ai.moises.survey;

public final class MainApplication_ComponentTreeDeps {
}
