package com.alibaba.alimei.framework.task;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.AlimeiService;

/**
 * AbstractTaskCommand, 提供一个抽象类的 AbsTask 创建的命令
 */
public abstract class AbstractTaskCommand implements Parcelable {

    protected String mAccountName;

    public AbstractTaskCommand() {
    }

    public AbstractTaskCommand(String accountName) {
        mAccountName = accountName;
    }

    /**
     * Subclasses must call this and buildFromParcel at the same position in their own write and
     * read order, or every later field is misread.
     */
    protected void writeToParcelParent(Parcel dest, int flags) {
        dest.writeString(mAccountName);
    }

    protected void buildFromParcel(Parcel in) {
        mAccountName = in.readString();
    }

    /**
     * 通过传入的 context 上下文构建 AbsTask
     *
     * @param context 调用此方法的 context 上下文
     * @return 返回创建的 AbsTask
     */
    public abstract AbsTask buildCommandTask(Context context);

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 通过 context 上下文和本类内容，生成保证唯一的 uuid, 避免触发多次相同的 task
     *
     * @param context 调用此方法的 context 上下文
     * @return 本类独有的 uuid
     */
    public abstract String genBizUUID(Context context);

    /**
     * 执行当前 task 任务
     */
    public final void executeCommand() {
        AlimeiService.sendTaskCommand(AlimeiFramework.getAppContext(), this);
    }

    /**
     * 如果当前 task 任务还没有执行，那么取消当前任务
     */
    public final void cancelCommand() {
        Context context = AlimeiFramework.getAppContext();
        // The pending command is found by its id, so genBizUUID must return the same value here as
        // when the command was sent.
        AlimeiService.cancelCommandByBizUUID(
                context, genBizUUID(context));
    }

    protected final boolean getBooleanValue(int value) {
        // Any value other than 1 becomes false. This is the reverse of getIntValue below.
        return value == 1 ? true : false;
    }

    protected final int getIntValue(boolean value) {
        return value ? 1 : 0;
    }
}
