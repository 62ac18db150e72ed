/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package ads

/** The ad SDK the library hands the consent on to; the app shows no ads, and nothing here calls it. */
interface AdsManager
