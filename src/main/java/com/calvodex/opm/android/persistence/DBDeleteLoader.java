/*
 * Loader that clears the local database off the main thread through
 * OPMUtil.INSTANCE.deleteCompleteDBData. It passes its flag saying whether category data is
 * deleted too, and it returns null.
 */
package com.calvodex.opm.android.persistence;

import android.app.Activity;

import androidx.loader.content.AsyncTaskLoader;

import com.calvodex.opm.android.utils.OPMUtil;

public class DBDeleteLoader extends AsyncTaskLoader {
    Activity activity; boolean isTodeleteCatgData;
    public DBDeleteLoader(Activity context,boolean isTodeleteCatgData) {
        super(context);
        this.activity=context;
        this.isTodeleteCatgData=isTodeleteCatgData;
    }

    @Override
    public Object loadInBackground() {
        OPMUtil.INSTANCE.deleteCompleteDBData(isTodeleteCatgData);
        return null;
    }
}
