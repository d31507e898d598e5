package ru.melvenor.app;

import androidx.activity.Cancellable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Суперкласс, управляющий группой отменяемых объектов.
 */
public abstract class CancellableGroup {
    // Список отменяемых объектов
    public CopyOnWriteArrayList<Cancellable> cancellables = new CopyOnWriteArrayList<>();

    // Статус объекта
    public boolean cancelled = false;

    public abstract void onCancel();

    // Отмена всех объектов
    public final void cancelAll() {
        // Отменяем все текущие объекты
        for(Cancellable c : cancellables) {
            // The loop walks a snapshot of the CopyOnWriteArrayList, so cancel calls that change
            // the list do not disturb it.
            c.cancel();
        }
    }
}
