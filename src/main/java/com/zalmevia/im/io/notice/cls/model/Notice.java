/*
 * Holds one class notice in public mutable fields, which ClsNoticeManager and ClsNoticeSQLite read
 * and write directly. Direction maps to the integer code stored in the database, and Flags wraps
 * the stored bit field. Attachment holds one file's metadata, which ClsNoticeSQLite turns into
 * JSON.
 */
package com.zalmevia.im.io.notice.cls.model;

import java.util.Date;
import java.util.List;

/**
 * 班级通知信息
 * 
 */
public final class Notice {
  /**
   * 通知ID
   */
  public String noticeId;
  
  /**
   * 班级ID
   */
  public String clsId;
  
  /**
   * 创建通知者ID
   */
  public String usrId;
   
  /**
   * 班级通知内容
   */
  public String content;
  
  /**
   * 班级通知图片
   */
  public List<String> imgList;
  
  /**
   * 其他文件附件
   */
  public List<Attachment> attachments;
  
  /**
   * 方向
   */
  public Direction direction;
  
  /**
   * 通知状态标记
   */
  public Flags flags;
  
  /**
   * 通知创建时间
   */
  public Date createTime;
  
  /**
   * @param noticeId 通知ID
   * @param clsId 班级ID
   * @param usrId 创建通知者ID
   * @param content 班级通知内容
   * @param imgList 班级通知图片
   * @param direction 方向
   * @param flags 通知状态标记
   * @param createTime 通知创建时间
   */
  public Notice(String noticeId,
		String clsId, String usrId,
                String content, List<String> imgList, List<Attachment> attachments, Direction direction, Flags flags,
                Date createTime) {
    // The lists and the date are kept as the given references, not copied.
    this.noticeId = noticeId;
    this.clsId = clsId;
    this.usrId = usrId;
    this.content = content;  
    this.imgList = imgList;
    this.attachments = attachments;
    this.direction = direction;
    this.flags = flags;
    this.createTime = createTime;
  }
  
  /**
   * 通知方向
   *
   */
  public static enum Direction {
    // 发送
    SEND(0),

    // 接收
    RECEIVE(1);

    /**
     * This code is stored in the notice table and bound as a query argument in
     * queryNoticesByDirection.
     */
    int code;

    Direction(int code) {
      this.code = code;
    }

    public final int getCode() {
      return code;
    }

    public static Direction fromCode(int code) {
      Direction direction;
      // Inverse of getCode. Any stored value other than 0 or 1 throws, which aborts the whole
      // query that reads that row.
      switch (code) {
        case 0:
          direction = SEND;
          break;
        case 1:
          direction = RECEIVE;
          break;
        default:
          throw new RuntimeException("不存在该类型");
      }
      return direction;
    }
  }

  /**
   * 通知状态标记
   *
   */
  public static final class Flags {
    /**
     * Raw bit field, stored as an integer column. Sent notices are built with 3 and received ones
     * with 0.
     */
    public int bits;

    public Flags(int bits) {
      this.bits = bits;
    }

    public final boolean isFlagOne() {
      // Tests bit 0: bits 1 or 3 give true, while 0 or 2 give false.
      return (bits & 1) == 1;
    }

    public final boolean isFlagTwo() {
      // Tests bit 1: bits 2 or 3 give true, while 0 or 1 give false.
      return (bits & 2) == 2;
    }

  }
  
  /**
   * 通知附件
   *
   */
  public static final class Attachment {
	  /**
	   * 附件名称
	   */
    public String originName;
    /**
     * 附件链接地址
     */
    public String originUrl;
    /**
     * 附件大小
     */
    public long originSize;
    /**
     * 附件预览地址
     */
    public String previewUrl;

    /**
     * originSize is a long, so sizes above Integer.MAX_VALUE fit; it reads as 0 when the JSON
     * lacks the key.
     */
    public Attachment(String originName, String originUrl, long originSize, String previewUrl) {
      this.originName = originName;
      this.originUrl = originUrl;
      this.originSize = originSize;
      this.previewUrl = previewUrl;
      }
    }
  }
