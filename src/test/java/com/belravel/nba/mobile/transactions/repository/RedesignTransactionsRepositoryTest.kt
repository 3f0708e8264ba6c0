/*
 * Calls the transactions repository's three fetches against the stub server process: latest
 * transactions, one season's transactions and inline ads. The suspend fetches run inside
 * runBlocking, and the ads observable is read with toBlocking().first(), which waits for its first
 * item.
 */
package com.belravel.nba.mobile.transactions.repository

import com.belravel.mff.national.StubServerProcess
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belravel.mff.national.HostRunner
import org.robolectric.RuntimeEnvironment

@RunWith(HostRunner::class)
class RedesignTransactionsRepositoryTest {

    private lateinit var repository: RedesignTransactionsRepository

    @Before
    fun setUp() {
        StubServerProcess.start()
        repository = RedesignTransactionsRepository(RuntimeEnvironment.getApplication())
    }

    @Test
    fun latestAndSeasonTransactionsAndInlineAds() = runBlocking {
        val latest = repository.fetchLatestTransactionsData()
        assertEquals("2026", latest.season)
        assertEquals("Diego Ramos", latest.transactions[0].player)

        val season = repository.fetchSeasonTransactionsData("2025")
        assertEquals("Mateo Cruz", season.transactions.single().player)
        // The season goes out as a year query parameter, checked in the stub process's request
        // log.
        assertTrue(StubServerProcess.recorded().contains("year=2025"))

        val ads = repository.fetchInlineAdsData("transactions", "team").toBlocking().first()
        assertEquals(2, ads.ads.single().position)
    }
}
