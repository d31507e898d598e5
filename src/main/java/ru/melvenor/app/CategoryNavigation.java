/*
 * Builds navigation options and opens the category screen, passing a category id and a title as
 * arguments.
 */
package ru.melvenor.app;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;

/**
 * Навигация к экрану категории.
 *
 * Базовым экраном для возврата служит текущий экран навигации,
 * а если его нет — home.
 */
public final class CategoryNavigation {

    public static NavOptions buildNavOptions(NavController navController) {
        NavDestination current = navController.getCurrentDestination();
        // With no current destination, home becomes the destination the back stack is popped up
        // to.
        int baseId = current != null ? current.getId() : R.id.navigation_home;
        return new NavOptions(false, false, baseId, false, true, -1, -1, -1, -1);
    }

    public static void navigateToCategory(
                    NavController navController,
                    long categoryId,
                    CharSequence title) {
        NavOptions navOptions = buildNavOptions(navController);
        android.os.Bundle args = new android.os.Bundle();
        args.putLong("category", categoryId);
        // A null title is stored as an empty string, so the "title" argument is always present.
        args.putString("title", title != null ? title.toString() : "");
        navController.navigate(R.id.navigation_category, args, navOptions);
    }
}
