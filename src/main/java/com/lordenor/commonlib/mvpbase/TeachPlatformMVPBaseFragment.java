/*
 * Base MVP fragment. When getLayoutId is nonzero, onCreateView inflates the layout, builds the
 * presenter and view through the subclass factories, attaches them and calls afterAttachView. With
 * zero it returns no view and creates no presenter. onAttach stores a host that is the MVP base
 * activity and passes it this fragment's tag, and onDestroy detaches the presenter.
 */
package com.lordenor.commonlib.mvpbase;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lordenor.commonlib.MyBaseFragment;

public abstract class TeachPlatformMVPBaseFragment<V extends IBaseView, T extends BasePresenter<V>> extends MyBaseFragment implements IBaseView {
    public String TAG = this.getClass().getName();

    public V baseView;
    public T basePresenter;
    TeachPlatformMVPBaseActivity mBaseActivity;
    public View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //继承的方法
    protected void afterAttachView() {

    }

    protected int getLayoutId() {
        return 0;//需要在子类中重写
    }

    protected abstract T createPresenter();

    protected abstract V createView();

    public <T extends View> T findViewById(int id) {
        // Searches only the inflated layout, so it fails while mView is null, which is before
        // onCreateView runs or when no layout was given.
        return mView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // The layout is inflated without a parent, so it is not added to the container here;
            // the fragment framework attaches the returned view.
            mView = inflater.inflate(getLayoutId(), null);
            basePresenter = createPresenter();
            baseView = createView();
            if (basePresenter != null && baseView != null) {
                basePresenter.attachView(baseView);
            }
            // Runs after attachment, so subclasses can already use the presenter here.
            afterAttachView();
            return mView;
        } else {
            return null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host of any other type is not stored, so mBaseActivity stays null.
        if (context instanceof TeachPlatformMVPBaseActivity) {//获取activity
            TeachPlatformMVPBaseActivity baseActivity = (TeachPlatformMVPBaseActivity) context;
            mBaseActivity = baseActivity;
            //在这里调用这个方法，不用额外去调用了
            baseActivity.setFunctionForFragment(getTag());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            basePresenter.detachView();
        }
    }

    @Override
    public void showLoading() {
    }

    ;


    @Override
    public void hideLoading() {
    }

    ;
}
