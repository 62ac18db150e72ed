/*
 * An open, empty base class that list item types extend.
 */
package app.challenge.summary

open class ListItem
