/*
 * Stores chat contacts in one SQLite table keyed by userId, through a helper built on the
 * application context. Each public call opens the database, does its work and closes it.
 * insertListData writes its rows in one transaction, and getUserInfoByid turns a stored row into
 * the chat library's UserInfo.
 */
package com.telrivio.library.db;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.model.UserInfo;

/**
 * 本地保存的好友(聊天对象)信息，聊天界面按id取名字和头像
 */
public class FriendsDao {

	private static final String TABLE = "friends";

	private final SQLiteOpenHelper helper;

	public FriendsDao(Context context) {
		// Version 1 with an empty onUpgrade: if the version is raised, the existing table is left
		// as it is.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "friends.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (userId TEXT PRIMARY KEY, name TEXT, branchName TEXT,"
						+ " photo TEXT, level TEXT, role TEXT, type INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 保存一个好友，已有同id的则覆盖 */
	public void insertData(String userId, String name, String branchName, String photo, String level,
			String role, int type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		insert(db, userId, name, branchName, photo, level, role, type);
		db.close();
	}

	public void insertListData(List<MUser2> list, int type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// One transaction covers the whole list, so the rows commit together instead of one by
		// one; a failure part way through leaves none of them written.
		db.beginTransaction();
		try {
			for (MUser2 user : list) {
				insert(db, user.getUserId(), user.getName(), user.getBranchName(), user.getPhoto(),
						user.getLevel(), user.getRole(), type);
			}
			db.setTransactionSuccessful();
		} finally {
			// endTransaction commits only if setTransactionSuccessful was reached; otherwise it
			// rolls back.
			db.endTransaction();
			db.close();
		}
	}

	private void insert(SQLiteDatabase db, String userId, String name, String branchName, String photo,
			String level, String role, int type) {
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("name", name);
		values.put("branchName", branchName);
		values.put("photo", photo);
		values.put("level", level);
		values.put("role", role);
		values.put("type", type);
		// On a repeated userId, CONFLICT_REPLACE deletes the old row and writes the new one, so
		// every column, type included, takes the new values.
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<MUser2> queryUserInfoList() {
		List<MUser2> list = new ArrayList<MUser2>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			list.add(read(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	/** 没有该id时为null */
	public UserInfo getUserInfoByid(String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, null, "userId = ?", new String[] { userId }, null, null, null);
		UserInfo userInfo = null;
		if (cursor.moveToFirst()) {
			MUser2 user = read(cursor);
			userInfo = new UserInfo(user.getUserId(), user.getName(),
					Uri.parse(TextUtils.isEmpty(user.getPhoto()) ? "" : user.getPhoto()));
		}
		cursor.close();
		db.close();
		return userInfo;
	}

	private MUser2 read(Cursor cursor) {
		// The type column is not read back, since MUser2 has no field for it; pinyin is left null.
		MUser2 user = new MUser2(cursor.getString(cursor.getColumnIndex("userId")),
				cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("photo")));
		user.setBranchName(cursor.getString(cursor.getColumnIndex("branchName")));
		user.setLevel(cursor.getString(cursor.getColumnIndex("level")));
		user.setRole(cursor.getString(cursor.getColumnIndex("role")));
		return user;
	}
}
