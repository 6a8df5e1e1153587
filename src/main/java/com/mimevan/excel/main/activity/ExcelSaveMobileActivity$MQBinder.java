/*
 * Copies view references into an ExcelSaveMobileActivity and clears them again. bind looks up each
 * of the eight ProElement fields through finder, using the same resource id as that field's
 * @MQBindElement annotation, and assigns the result directly. unBind sets those same eight fields
 * back to null. Because both methods write the fields by name, the names and types here must match
 * the activity's declarations.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSaveMobileActivity$MQBinder<T extends ExcelSaveMobileActivity> implements MQBinderManager.MQBinder<T> {
            @Override
            public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object source, T target) {
                // Each cast expects finder to return a ProElement for that id. The activity's
                // fields are package-visible, which lets this class in the same package assign
                // them.
                target.tv_save_path = (com.mimevan.excel.main.ProElement)finder.findView($, source, R.id.tv_save_path);
target.rl_action_file_type = (com.mimevan.excel.main.ProElement)finder.findView($, source, R.id.rl_action_file_type);
target.rl_action_save_path = (com.mimevan.excel.main.ProElement)finder.findView($, source, R.id.rl_action_save_path);
target.rl_action_file_name = (com.mimevan.excel.main.ProElement)finder.findView($, source, R.id.rl_action_file_name);
target.tv_save_file_type = (com.mimevan.excel.main.ProElement)finder.findView($, source, R.id.tv_save_file_type);
target.et_file_name = (com.mimevan.excel.main.ProElement)finder.findView($, source, R.id.et_file_name);
target.btn_save = (com.mimevan.excel.main.ProElement)finder.findView($, source, R.id.btn_save);
target.tv_fugai = (com.mimevan.excel.main.ProElement)finder.findView($, source, R.id.tv_fugai);
            }

            @Override
            public void unBind(T target) {
                target.tv_save_path = null;
target.rl_action_file_type = null;
target.rl_action_save_path = null;
target.rl_action_file_name = null;
target.tv_save_file_type = null;
target.et_file_name = null;
target.btn_save = null;
target.tv_fugai = null;
            }

        }
