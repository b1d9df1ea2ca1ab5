package com.alibaba.lightapp.runtime.idl;

import com.alibaba.lightapp.runtime.idl.model.StepModel;

import java.util.List;

import taurus.LoadCallback;

/**
 * The health server's step service: today's steps it holds for the user, and uploads of counted
 * steps.
 */
public interface HealthIService {
    void getStepInfo(LoadCallback<StepModel> callback);

    void uploadSteps(List<StepModel> steps, LoadCallback<Void> callback);
}
