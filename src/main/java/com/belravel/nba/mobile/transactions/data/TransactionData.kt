package com.belravel.nba.mobile.transactions.data

/** A team's player transactions for one season. */
data class TransactionData(val season: String? = null, val transactions: List<Transaction> = emptyList()) {

    data class Transaction(val date: String? = null, val player: String? = null, val description: String? = null)
}
