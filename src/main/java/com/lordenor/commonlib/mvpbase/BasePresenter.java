/*
 * Base presenter that holds its view through a weak reference, so this field never keeps an
 * activity or fragment alive. attachView must run before the other methods, because they
 * dereference baseView; the MVP base activity and fragment call it after creating presenter and
 * view, and call detachView when destroyed. The context, activity, toast, loading and
 * startActivity helpers resolve the view as an Activity or a Fragment and do nothing once it is
 * gone.
 */
package com.lordenor.commonlib.mvpbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lordenor.commonlib.myException.CheckNullException;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends IBaseView> {
    public String TAG=this.getClass().getName();

    public int pageSize = 6;//设置分页数据大小，默认为6

    public WeakReference<V> baseView;

    public void attachView(V view) {
        // The hook runs after the reference is set, so afterAttach can already use getView.
        baseView = new WeakReference<>(view);

        afterAttach();
    }
    public void showView(int type,Object object) {
        // The view may have been collected or detached, so the call is dropped instead of failing.
        if(getView()!=null){
            getView().showView(type,object);
        }
    }
    public void showView(int type) {
        if(getView()!=null){
            getView().showView(type,null);
        }
    }

    //检查非空
    private void checkNull() {
        if (baseView == null) {
            throw new CheckNullException("baseView is null");
        }
        if (baseView.get() == null) {
            throw new CheckNullException("baseView.get() is null");
        }
    }


    /**
     * Returns null once the view is collected or detached; throws NullPointerException if
     * attachView was never called.
     */
    protected V getView() {
        return baseView.get();
    }

    public void detachView() {
        baseView.clear();
    }

    /**
     * Returns the view itself when it is an Activity, the fragment's context when it is a
     * Fragment, and null for any other view type or a cleared reference.
     */
    public Context getContext() {
        if (baseView.get() != null) {
            if (baseView.get() instanceof Activity) {
                return (Context) baseView.get();
            } else if (baseView.get() instanceof Fragment) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return ((Fragment) baseView.get()).getContext();
                } else {
                    return ((Fragment) baseView.get()).getContext();
                }
            }
        }
        return null;
    }

    public Activity getActivity() {
        if (baseView.get() != null) {
            if (baseView.get() instanceof Activity) {
                return (Activity) baseView.get();
            } else if (baseView.get() instanceof Fragment) {
                return ((Fragment) baseView.get()).getActivity();
            }
        }
        return null;
    }

    public void toast(String cs) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "" + cs.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {
        // A loading indicator is shown only through the MVP base activity; for a fragment view
        // that is its host activity.
        if (getActivity() != null && getActivity() instanceof TeachPlatformMVPBaseActivity) {
            TeachPlatformMVPBaseActivity activity = (TeachPlatformMVPBaseActivity) getActivity();
            activity.showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() != null && getActivity() instanceof TeachPlatformMVPBaseActivity) {
            TeachPlatformMVPBaseActivity activity = (TeachPlatformMVPBaseActivity) getActivity();
            activity.hideLoading();
        }
    }

    /**
     * Nothing starts when no activity can be resolved, e.g. a fragment that is already detached.
     */
    public void startActivity(Intent intent) {
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }


    //在初始化调用的方法
    protected void afterAttach(){

    }

}
