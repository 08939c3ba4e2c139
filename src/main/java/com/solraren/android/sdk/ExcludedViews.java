/*
 * Holds process-wide sets of Activity and View classes to exclude, plus two shared predicates that
 * read those sets on every test call. Classes added to the sets later therefore affect predicates
 * already handed out.
 */
package com.solraren.android.sdk;

import android.app.Activity;
import android.view.View;

import androidx.core.util.Predicate;

import java.util.HashSet;

public final class ExcludedViews {
    public static final ActivityPredicate activityPredicate = new ActivityPredicate();
    public static final HashSet<Class<? extends Activity>> activityClasses = new HashSet<>();
    public static final ViewPredicate viewPredicate = new ViewPredicate();
    public static final HashSet<Class<? extends View>> viewClasses = new HashSet<>();

    public static ActivityPredicate getActivityPredicate() {
        return activityPredicate;
    }

    public static ViewPredicate getViewPredicate() {
        return viewPredicate;
    }

    public static final class ActivityPredicate implements Predicate<Activity> {
        @Override // androidx.core.util.Predicate
        public final boolean test(Activity activity) {
            // Matches only the exact runtime class, so a subclass of an excluded Activity is not
            // excluded unless it is added itself.
            return ExcludedViews.activityClasses.contains(activity.getClass());
        }
    }

    /**
     * Uses the same exact-class rule as the Activity check, and also matches the navigation bar
     * background id for any view class.
     */
    public static final class ViewPredicate implements Predicate<View> {
        @Override // androidx.core.util.Predicate
        public final boolean test(View view) {
            // The system navigation bar background is always excluded.
            return ExcludedViews.viewClasses.contains(view.getClass()) || view.getId() == android.R.id.navigationBarBackground;
        }
    }
}
