/*
 * Fills CategoryListFragment's rvList and rl_list by finding the rv_list and rl_list ids in the
 * source through the finder and casting each to Element; unBind sets both back to null.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CategoryListFragment$MBinder<T extends CategoryListFragment> implements BindManager.Binder<T>
{
  @Override
  public void bind(AppContext context, BindManager.Finder finder, Object source, T fragment)
  {
    fragment.rvList = ((Element)finder.find(context, source, R.id.rv_list));
    fragment.rl_list = ((Element)finder.find(context, source, R.id.rl_list));
  }
  
  public void unBind(T fragment)
  {
    fragment.rvList = null;
    fragment.rl_list = null;
  }
}
