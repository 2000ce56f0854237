/*
 * Wraps one answer record in an envelope, with ResultState and ResultStr beside a ZPContent in
 * ResultData. ZPContent carries the answer's text fields, an AnswerZhuiList of ZhuiPing, an image
 * list and three int flags. ZPContent is a non-static inner class, so it is built through an
 * enclosing ZhuiPingContent instance, for example outer.new ZPContent(). Every accessor reads or
 * writes its field directly with no checks or copying.
 */
package com.bokecc.sdk.mobile.demo.bean;

import java.util.ArrayList;

public class ZhuiPingContent {

    private String ResultState;
    private String ResultStr;
    /**
     * ResultData stays null until set, and nothing here ties it to ResultState, so a caller must
     * null-check it before reading the answer.
     */
    private ZPContent ResultData;

    public ZPContent getResultData() {
        return ResultData;
    }

    public void setResultData(ZPContent resultData) {
        ResultData = resultData;
    }

    public String getResultState() {
        return ResultState;
    }

    public void setResultState(String resultState) {
        ResultState = resultState;
    }

    public String getResultStr() {
        return ResultStr;
    }

    public void setResultStr(String resultStr) {
        ResultStr = resultStr;
    }

    /**
     * ZPContent matches Comment field for field, except that it has no AnswerReplyList and
     * declares CanZhuiWen and CanZhuiDa as int where Comment uses String.
     */
    public class ZPContent{
        private String AnswerID;
        private String AnswerUserName;//用户名
        private String AnswerUserImg;//头像
        private String AnswerReplyName;
        private String AnswerContent;//内容
        private String AnswerAddTime;//时间
        /**
         * The praise count and praise flag stay text, unlike the three int flags below, so they
         * need parsing before any arithmetic or boolean test.
         */
        private String AnswerPraiseCount;//赞数量
        private String AnswerIsPraise;//是否已赞
        private String  AnswerStatus;
        private ArrayList<ZhuiPing> AnswerZhuiList;


        /**
         * The three flags are ints and read 0 until set, so an unset flag cannot be told apart
         * from an explicit 0.
         */
        private int  CanZhuiWen;
        private int  CanZhuiDa;
        private int  IsAssistant;


        /**
         * The image list and AnswerZhuiList are stored and returned by reference, so a caller's
         * edits through a getter change this object, and both are null until set.
         */
        private ArrayList<String> QuesImgs;

        public ArrayList<String> getQuesImgs() {
            return QuesImgs;
        }

        public void setQuesImgs(ArrayList<String> quesImgs) {
            QuesImgs = quesImgs;
        }

        public String getAnswerStatus() {
            return AnswerStatus;
        }

        public void setAnswerStatus(String answerStatus) {
            AnswerStatus = answerStatus;
        }

        public String getAnswerID() {
            return AnswerID;
        }

        public void setAnswerID(String answerID) {
            AnswerID = answerID;
        }

        public int getIsAssistant() {
            return IsAssistant;
        }

        public void setIsAssistant(int isAssistant) {
            IsAssistant = isAssistant;
        }

        public String getAnswerUserName() {
            return AnswerUserName;
        }
        public void setAnswerUserName(String answerUserName) {
            AnswerUserName = answerUserName;
        }
        public String getAnswerUserImg() {
            return AnswerUserImg;
        }
        public void setAnswerUserImg(String answerUserImg) {
            AnswerUserImg = answerUserImg;
        }
        public String getAnswerReplyName() {
            return AnswerReplyName;
        }
        public void setAnswerReplyName(String answerReplyName) {
            AnswerReplyName = answerReplyName;
        }
        public String getAnswerContent() {
            return AnswerContent;
        }
        public void setAnswerContent(String answerContent) {
            AnswerContent = answerContent;
        }
        public String getAnswerAddTime() {
            return AnswerAddTime;
        }
        public void setAnswerAddTime(String answerAddTime) {
            AnswerAddTime = answerAddTime;
        }
        public String getAnswerPraiseCount() {
            return AnswerPraiseCount;
        }
        public void setAnswerPraiseCount(String answerPraiseCount) {
            AnswerPraiseCount = answerPraiseCount;
        }
        public String getAnswerIsPraise() {
            return AnswerIsPraise;
        }
        public void setAnswerIsPraise(String answerIsPraise) {
            AnswerIsPraise = answerIsPraise;
        }

        public int getCanZhuiWen() {
            return CanZhuiWen;
        }

        public void setCanZhuiWen(int canZhuiWen) {
            CanZhuiWen = canZhuiWen;
        }

        public int getCanZhuiDa() {
            return CanZhuiDa;
        }

        public void setCanZhuiDa(int canZhuiDa) {
            CanZhuiDa = canZhuiDa;
        }

        public ArrayList<ZhuiPing> getAnswerZhuiList() {
            return AnswerZhuiList;
        }
        public void setAnswerZhuiList(ArrayList<ZhuiPing> answerZhuiList) {
            AnswerZhuiList = answerZhuiList;
        }
    }

}
