/*
 * Stores one ConfigValue and sets it on each ConfigMessage.Builder passed to apply().
 */
package app.ads.overlay;

public final class ValueApplier implements BuilderApplier {
    public final ConfigValue value;

    public ValueApplier(ConfigValue value) {
        this.value = value;
    }

    @Override
    public final void apply(ConfigMessage.Builder builder) {
        builder.setValue(value);
    }
}
