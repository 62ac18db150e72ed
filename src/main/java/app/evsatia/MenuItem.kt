package app.evsatia

/** The name the staff items (BrimeDexConfiguration, the app/brimedex items) give the secret menu's item. */
typealias MenuItem = MenuItem2
