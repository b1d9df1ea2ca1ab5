// Stand-in for the face SDK's face fragment: when shown it takes the camera's next frame as the face photo and calls the host screen back (onFaceResult with the photo's URL, onNeedFacePose, or onFaceException when there is no frame).
package com.alibaba.dingtalk.facebox;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dingtalk.facebox.model.FaceSettingInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

public class FaceRecognizeFragment extends Fragment {
    FaceSettingInfo settingInfo;
    String tips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(tips);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (settingInfo != null && settingInfo.mode == 1 && settingInfo.needFacePose) {
            callHost("onNeedFacePose");
            return;
        }
        byte[] frame = FaceBoxInterface.getInterfaceImpl().nextFrame();
        if (frame == null) {
            callHost("onFaceException", "camera_unavailable", "no camera frame");
            return;
        }
        try {
            File photo = new File(requireContext().getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(frame);
            }
            callHost("onFaceResult", Uri.fromFile(photo).toString());
        } catch (Exception e) {
            callHost("onFaceException", "photo_not_saved", String.valueOf(e.getMessage()));
        }
    }

    /** Calls the host screen's public callback of that name. */
    private void callHost(String name, String... args) {
        if (getActivity() == null) {
            return;
        }
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        try {
            Method m = getActivity().getClass().getMethod(name, types);
            m.invoke(getActivity(), (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("host lacks " + name, e);
        }
    }
}
