/*
 * Empty class; its only use shown is as a constructor parameter type that is never read.
 */
package app.feature.summary;

public class SettingsNavGraph {
}
