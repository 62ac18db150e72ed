package app.text.spans

// Maps a regex match to the text it matched.
internal val matchValue: (MatchResult) -> String = { it.value }
