/*
 * Retrofit call adapter factory for LiveData return types. get reads the declared type and picks
 * the body type Retrofit should convert. It returns an adapter that wraps each Call in a LiveData,
 * which enqueues the call when first active and posts the outcome from Retrofit's callback.
 */
package ru.melvenor.app;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets ApiService return LiveData: LiveData&lt;HttpResponse&lt;T&gt;&gt; always gets a response,
 * LiveData&lt;T&gt; gets the body, or null on any failure.
 */
public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // Returning null lets Retrofit try its other factories for return types that are not
        // LiveData.
        if (getRawType(returnType) != LiveData.class) return null;
        // For LiveData<HttpResponse<User>>, valueType is HttpResponse<User> and responseType is
        // User; for LiveData<User> both are User.
        Type valueType = getParameterUpperBound(0, (ParameterizedType) returnType);
        boolean wrapped = getRawType(valueType) == HttpResponse.class;
        Type responseType = wrapped ? getParameterUpperBound(0, (ParameterizedType) valueType) : valueType;
        return new CallAdapter<Object, LiveData<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public LiveData<Object> adapt(@NonNull Call<Object> call) {
                return new LiveData<Object>() {
                    // One flag per LiveData, so each adapted call is enqueued at most once even
                    // when observers come and go.
                    final AtomicBoolean started = new AtomicBoolean();

                    @Override
                    protected void onActive() {
                        // The call runs once, when the first observer arrives.
                        if (!started.compareAndSet(false, true)) return;
                        // A LiveData that loses its observers and gets new ones keeps its last
                        // value instead of fetching again.
                        call.enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(@NonNull Call<Object> c, @NonNull Response<Object> response) {
                                // The wrapped form keeps the code even for error answers; the
                                // plain form gives null for any unsuccessful one.
                                postValue(wrapped ? new HttpResponse<>(response)
                                        : response.isSuccessful() ? response.body() : null);
                            }

                            @Override
                            public void onFailure(@NonNull Call<Object> c, @NonNull Throwable t) {
                                // Network and conversion failures arrive here: an HttpResponse
                                // with TRANSPORT_ERROR, or plain null.
                                postValue(wrapped ? new HttpResponse<>(t) : null);
                            }
                        });
                    }
                };
            }
        };
    }
}
