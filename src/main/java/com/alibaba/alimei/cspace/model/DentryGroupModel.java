/*
 * Carries a batch of dentry changes as a Parcelable data group. It holds a reason code plus three
 * maps for added, updated and deleted dentries, each map keyed by a string with a list of
 * DentryModel as the value. writeToParcel writes the reason and then the three maps in a fixed
 * order, and the Parcel constructor reads them back in that same order, so the two must change
 * together. Each map is written as its size, followed by key, list size and list for every entry.
 */
package com.alibaba.alimei.cspace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.framework.datasource.DataGroupModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DentryGroupModel extends DataGroupModel {

    /**
     * Reason codes held in changeReason, written to the parcel as a plain int.
     */
    public final static int SYNC   = 1;
    public final static int PUSH   = 2;
    public final static int DIRTY  = 3;
    public final static int OTHER  = 4;
    public final static int DELETE = 5;

    /**
     * one of SYNC, PUSH, DIRTY, OTHER, DELETE
     */
    private int changeReason;

    /**
     * value : list of DentryModel
     */
    private Map<String, List<DentryModel>> addDentrys;
    private Map<String, List<DentryModel>> updateDentrys;
    private Map<String, List<DentryModel>> deleteDentrys;

    /**
     * Starts with three empty maps; writeMapToParcel calls size() on each map, so a setter must
     * not leave one null before the model is written.
     */
    public DentryGroupModel(int changeReason) {

        this.changeReason = changeReason;
        addDentrys = new HashMap<String, List<DentryModel>>();
        updateDentrys = new HashMap<String, List<DentryModel>>();
        deleteDentrys = new HashMap<String, List<DentryModel>>();
    }

    public int getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(int changeReason) {
        this.changeReason = changeReason;
    }

    public Map<String, List<DentryModel>> getAddDentrys() {
        return addDentrys;
    }

    public void setAddDentrys(Map<String, List<DentryModel>> addDentrys) {
        this.addDentrys = addDentrys;
    }

    public Map<String, List<DentryModel>> getUpdateDentrys() {
        return updateDentrys;
    }

    public void setUpdateDentrys(Map<String, List<DentryModel>> updateDentrys) {
        this.updateDentrys = updateDentrys;
    }

    public Map<String, List<DentryModel>> getDeleteDentrys() {
        return deleteDentrys;
    }

    public void setDeleteDentrys(Map<String, List<DentryModel>> deleteDentrys) {
        this.deleteDentrys = deleteDentrys;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(changeReason);
        writeMapToParcel(dest, addDentrys);
        writeMapToParcel(dest, updateDentrys);
        writeMapToParcel(dest, deleteDentrys);
    }

    private void writeMapToParcel(Parcel dest, Map<String, List<DentryModel>> dentrys) {
        // An empty map writes only its zero size, which readMapFromParcel reads back as no
        // entries.
        int size = dentrys.size();
        dest.writeInt(size);
        if (size > 0) {
            Iterator<String> iterator = dentrys.keySet().iterator();
            String currentKey;
            List<DentryModel> currentValues;
            while (iterator.hasNext()) {
                currentKey = iterator.next();
                currentValues = dentrys.get(currentKey);
                dest.writeString(currentKey);
                // Every key must map to a non-null list. The size is written ahead of the list so
                // the reader can size its ArrayList, and writeList then writes the elements with
                // Parcel's generic value writer.
                dest.writeInt(currentValues.size());
                dest.writeList(currentValues);
            }
        }
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances, and it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DentryGroupModel> CREATOR = new Parcelable.Creator<DentryGroupModel>() {

        @Override
        public DentryGroupModel createFromParcel(Parcel source) {
            return new DentryGroupModel(source);
        }

        @Override
        public DentryGroupModel[] newArray(int size) {
            return new DentryGroupModel[size];
        }
    };

    public DentryGroupModel(Parcel source) {
        changeReason = source.readInt();
        // readList needs a class loader that can find DentryModel to rebuild the parcelled
        // elements.
        ClassLoader classLoader = DentryModel.class.getClassLoader();
        this.addDentrys = readMapFromParcel(classLoader, source);
        this.updateDentrys = readMapFromParcel(classLoader, source);
        this.deleteDentrys = readMapFromParcel(classLoader, source);
    }

    private Map<String, List<DentryModel>> readMapFromParcel(ClassLoader classLoader, Parcel source) {
        int size = source.readInt();
        // Sized from the stored count. For example, a stored size of 2 reads two key and list
        // pairs and returns a two-entry map, or fewer if a key repeats.
        Map<String, List<DentryModel>> dentrys = new HashMap<String, List<DentryModel>>(size);
        String currentKey;
        List<DentryModel> currentValues;
        for (int i = 0; i < size; i++) {
            currentKey = source.readString();
            // Used here only as the ArrayList capacity, because readList reads its own element
            // count from the parcel.
            int listSize = source.readInt();
            currentValues = new ArrayList<DentryModel>(listSize);
            source.readList(currentValues, classLoader);
            dentrys.put(currentKey, currentValues);
        }
        return dentrys;
    }
}
