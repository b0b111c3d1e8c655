/*
 * Adds nothing to BasePresenter; all its behaviour is inherited.
 */
package com.lordenor.padstudent.personal.presenter;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;

public class HomePagePresenter extends BasePresenter<IBaseView> {
}
