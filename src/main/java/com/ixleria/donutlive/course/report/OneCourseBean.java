/*
 * Holds one course's order number, product id and name, with a page number starting at 1, plus
 * OneCoach for one session's name, time and subject id.
 */
package com.ixleria.donutlive.course.report;

public class OneCourseBean {

    public int pageNo=1;
    public boolean isLastPage=true;
    public String orderNo;
    public int productId;// 商品ID
    public String productName;// 商品名称
    public int userProductId;
    public static class OneCoach{
        public String serviceName;
        public String serviceTime;
        public int serviceSubjectId;

    }
}
