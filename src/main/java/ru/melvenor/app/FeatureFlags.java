package ru.melvenor.app;

@JsonModel(generateAdapter = false)
public final class FeatureFlags extends BaseItem {
    public int order;

    /**
     * Excluded from JSON mapping, so its value never comes from the payload.
     */
    @JsonField(ignore = true)
    public boolean expired;
}
