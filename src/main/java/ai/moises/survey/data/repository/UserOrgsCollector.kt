package ai.moises.survey.data.repository

import ai.moises.survey.data.local.model.OrgEntity
import ai.moises.survey.domain.model.Org

import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom collector to convert the list of db orgs to the list of usable orgs
 */
class UserOrgsCollector(private val collector: FlowCollector<List<Org>>) :
  FlowCollector<List<OrgEntity>> {

  /**
   * Each emitted list maps one-to-one into Org values, keeping order. An empty list is emitted as
   * empty.
   */
  override suspend fun emit(orgsEntity: List<OrgEntity>) {
    collector.emit(orgsEntity.map {
      it.toOrg()
    })
  }
}
