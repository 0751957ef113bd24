package com.xb.topnews.mvp;

/**
 * Base of the presenters whose results reach them through a shared callback dispatcher (kind 21:
 * removing the selected entries of a list); it is an {@link MvpPresenter}, with its data, view
 * attachment and view.
 */
public abstract class BasePresenter extends MvpPresenter {
}
