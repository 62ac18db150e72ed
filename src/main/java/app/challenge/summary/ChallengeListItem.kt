/*
 * A ListItem subclass that adds no fields or behaviour.
 */
package app.challenge.summary

class ChallengeListItem : ListItem()
