package com.weldemex.zhixiang;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part of TaskStackBuilder.startActivities: the framework starts the stack through
 * startActivitiesAsUser, which Robolectric does not record; here the source context starts the
 * same intents, so the started stack can be read back (shadowOf(...).getNextStartedActivity()).
 */
@Implements(TaskStackBuilder.class)
public class ShadowTaskStackBuilder {

    @RealObject
    private TaskStackBuilder mReal;

    @Implementation
    protected void startActivities(Bundle options) {
        Context context = ReflectionHelpers.getField(mReal, "mSourceContext");
        context.startActivities(mReal.getIntents(), options);
    }
}
