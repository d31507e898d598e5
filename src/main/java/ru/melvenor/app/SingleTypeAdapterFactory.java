/*
 * Moshi factory that supplies one fixed adapter for one type.
 */
package ru.melvenor.app;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

/** Returns {@code adapter} only for exactly {@code type} requested without annotations. */
public final class SingleTypeAdapterFactory implements JsonAdapter.Factory {
  public final Type type;
  public final JsonAdapter adapter;

  public SingleTypeAdapterFactory(Type type, JsonAdapter adapter) {
    this.type = type;
    this.adapter = adapter;
  }

  @Override
  public final JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Returning null makes Moshi try other factories, so requests carrying any annotation or
    // asking for a non-matching type get no adapter here.
    if (!annotations.isEmpty() || !Util.typesMatch(this.type, type)) return null;
    return adapter;
  }
}
