package com.alletec.livenotifications

/** Where a game stands: before the start, in play, or over. */
enum class GameState { PRE, LIVE, POST }
