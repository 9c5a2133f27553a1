/*
 * Holds, for as long as the app process lives, an in-memory list of group records that any
 * component can reach through the application object.
 */
package com.dalvavo.gofit.device.config;

import android.app.Application;
import android.util.Log;

import com.dalvavo.gofit.device.group.model.beans.TestCreateGroupBean;

import java.util.ArrayList;
import java.util.List;

public class SeventeenGoFitApplication extends Application {
    public List<TestCreateGroupBean> testCreateGroupBeanList;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("more", "SeventeenGoFitApplication, onCreate");

        // Created in onCreate, which runs before any activity. The list lives only in memory and
        // is lost when the process ends.
        testCreateGroupBeanList = new ArrayList<>();
    }

    public List<TestCreateGroupBean> getTestCreateGroupBeanList() {
        return testCreateGroupBeanList;
    }

    /**
     * Appends to the end of the list without checking for duplicates. Callers share the one list
     * that getTestCreateGroupBeanList returns.
     */
    public void addCreateGroupBean(TestCreateGroupBean bean) {
        testCreateGroupBeanList.add(bean);
    }
}
