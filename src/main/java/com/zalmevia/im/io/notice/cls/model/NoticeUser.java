/*
 * Holds one recipient of a notice and whether that user has read it; ClsNoticeUsrSQLite stores
 * read as 1 or 0.
 */
package com.zalmevia.im.io.notice.cls.model;

/**
 * 通知已读人员
 */
public final class NoticeUser {
  /**
   * 班级通知ID
   */
  public String noticeId;
  /**
   * 已读人员id
   */
  public String usrId;
  /**
   * 是否已读
   */
  public boolean read;

  public NoticeUser(String noticeId, String usrId, boolean read) {
    this.noticeId = noticeId;
    this.usrId = usrId;
    this.read = read;
  }
}
