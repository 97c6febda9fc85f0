#!/usr/bin/env bash
# Build step run by Maven after kapt: Dagger writes again some classes that the sources already
# give (factories, members injectors); the given ones are kept and Dagger's copies dropped.
set -euo pipefail
cd "$(dirname "$0")/../src/main/java"
find . -name '*.java' | while read -r f; do rm -f "../../../target/generated-sources/kapt/compile/$f"; done
