/* A stand-in for part of the privacy consent library that the privacy banner and privacy settings screens are written
 * against (not served by any registry): only the members they use, keeping the user's choices in the app's preferences. */
package analytics

/** The analytics the library reports its screens to; nothing here calls it. */
interface Analytics
