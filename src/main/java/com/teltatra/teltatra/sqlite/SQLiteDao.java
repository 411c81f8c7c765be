package com.teltatra.teltatra.sqlite;

import com.teltatra.teltatra.bean.NewGiftBagDiyDialogEntity;
import com.teltatra.teltatra.bean.User;

import java.util.List;

/**
 * 本地数据库操作：登录用户、最近搜索、新人礼包弹窗记录
 */
public interface SQLiteDao {

    /**
     * 保存登录用户，只保留这一个
     */
    void insertUserOne(User user);

    /**
     * 已保存的登录用户，没有时返回null
     */
    User selectUser();

    /**
     * 删除登录用户（退出登录）
     */
    void deleteUser();

    /**
     * 保存一条搜索记录，相同的记录移到最前
     */
    void insertSearchHistory(String searchStr);

    /**
     * 最近搜索，最新的在前
     */
    List<String> selectSearchHistory();

    /**
     * 清空最近搜索
     */
    void deleteSearchHistory();

    /**
     * 记录新人礼包弹窗已弹出（用户、日期）
     */
    void insertNewGiftBagDiyDialog(NewGiftBagDiyDialogEntity newGiftBagDiyDialogEntity);

    /**
     * 该用户当天的新人礼包弹窗记录，没有时返回null
     */
    NewGiftBagDiyDialogEntity selectNewGiftBagDiyDialog(String userId, String date);
}
