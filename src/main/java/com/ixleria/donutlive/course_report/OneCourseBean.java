/*
 * Holds one purchased course's product and order identifiers, plus paging state: pageNo starts at
 * 1 and isLastPage starts as true.
 */
package com.ixleria.donutlive.course_report;

/**
 * 我的课程Bean
 */

public class OneCourseBean {

    public static class OneCoach {
        public String serviceName;
        public int serviceSubjectId;
        public String serviceTime;
    }

    public int pageNo = 1;	 //  当前页 从1开始
    // 发起请求时确认 是否有下一页 默认没有
    public boolean isLastPage =true;
    public int productId;
    public String productName;
    public String orderNo;
    public int userProductId;
}
