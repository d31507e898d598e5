package ru.melvenor.app;

import androidx.lifecycle.Observer;
import androidx.paging.PagingData;

import ru.melvenor.app.ui.home.HomeFragment;

/**
 * Passes a LiveData's values on to their target; `kind` says which target and how.
 */
public final class ForwardingObserver2 implements Observer<Object> {
    public final Object target;
    public final int kind;

    public ForwardingObserver2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                // The highlights pages go to the home carousel.
                HomeFragment fragment = (HomeFragment) target;
                fragment.adapter.submitData(fragment.getLifecycle(), (PagingData<Article>) value);
                break;
            }
        }
    }
}
