/*
 * Turns each emitted list of database org entities into a list of domain orgs, mapping only while
 * a caller collects.
 */
package ai.moises.survey.data.repository

import ai.moises.survey.data.local.model.OrgEntity
import ai.moises.survey.domain.model.Org

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserOrgsFlow(private val upstream: Flow<List<OrgEntity>>) : Flow<List<Org>> {

  override suspend fun collect(collector: FlowCollector<List<Org>>) {
    // Exceptions from the upstream collection propagate to the caller.
    upstream.collect(UserOrgsCollector(collector))
  }

}
