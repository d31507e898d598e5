/*
 * A Moshi-mapped item that adds an order to `BaseItem`, plus an `expired` flag that is never read
 * from or written to JSON.
 */
package ru.melvenor.app;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public final class FeatureFlags extends BaseItem {
    public int order;

    @Json(ignore = true)
    public boolean expired;
}
