package ru.melvenor.app;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps the footer in step with the list: its first load (with retry when a server list's first
 * page fails), later its appends, and the empty text once a load ends with no rows.
 */
public class FooterUpdateListener implements Function1<CombinedLoadStates, Unit> {
    public final FooterAdapter footer;

    public FooterUpdateListener(FooterAdapter footer) {
        this.footer = footer;
    }

    @Override
    public Unit invoke(CombinedLoadStates states) {
        LoadState refresh = states.getRefresh();
        footer.show(refresh instanceof LoadState.NotLoading ? states.getAppend() : refresh);
        return Unit.INSTANCE;
    }
}
