/*
 * Holds one order as plain data: its id, number, date, amount, payment status and express number,
 * plus a list of line items. Each line item is an instance of the inner OrderProducts class, with
 * its own id, name, price, count, amount, code, image and payment status. No value is parsed,
 * checked or computed: each setter stores what it is given, and each getter returns it unchanged.
 */
package jun.jc.myorder;

import java.util.ArrayList;

public class MyOrderBean {
    /**
     * Every order field is a String, so money and dates are kept as text, and any arithmetic or
     * comparison must parse them first. Each field is null until its setter is called.
     */
    private String OrderID;
    private String OrderNum;
    private String OrderDate;
    private String OrderMoney;
    private String OrderPayStatus;
    private String OrderExpressNum;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(String orderNum) {
        OrderNum = orderNum;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    /**
     * This field has the same name as the inner type, which is why the accessors spell the type as
     * MyOrderBean.OrderProducts. The list is null until setOrderProducts is called.
     */
    private ArrayList<OrderProducts> OrderProducts;

    public ArrayList<MyOrderBean.OrderProducts> getOrderProducts() {
        return OrderProducts;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen through
     * getOrderProducts.
     */
    public void setOrderProducts(ArrayList<MyOrderBean.OrderProducts> orderProducts) {
        OrderProducts = orderProducts;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        OrderMoney = orderMoney;
    }

    public String getOrderPayStatus() {
        return OrderPayStatus;
    }

    public void setOrderPayStatus(String orderPayStatus) {
        OrderPayStatus = orderPayStatus;
    }

    public String getOrderExpressNum() {
        return OrderExpressNum;
    }

    public void setOrderExpressNum(String orderExpressNum) {
        OrderExpressNum = orderExpressNum;
    }

    /**
     * This is a non-static inner class, so each line item must be created from an enclosing order,
     * for example order.new OrderProducts().
     */
    public class OrderProducts {
        private String ProductID;

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String productID) {
            ProductID = productID;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getProductPrice() {
            return ProductPrice;
        }

        public void setProductPrice(String productPrice) {
            ProductPrice = productPrice;
        }

        public String getProductNum() {
            return ProductNum;
        }

        public void setProductNum(String productNum) {
            ProductNum = productNum;
        }

        public String getProductMoney() {
            return ProductMoney;
        }

        public void setProductMoney(String productMoney) {
            ProductMoney = productMoney;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String productCode) {
            ProductCode = productCode;
        }

        public String getProductImg() {
            return ProductImg;
        }

        public void setProductImg(String productImg) {
            ProductImg = productImg;
        }

        public String getProductPayStatus() {
            return ProductPayStatus;
        }

        public void setProductPayStatus(String productPayStatus) {
            ProductPayStatus = productPayStatus;
        }

        private String ProductName;
        private String ProductPrice;
        private String ProductNum;
        private String ProductMoney;
        private String ProductCode;
        private String ProductImg;
        private String ProductPayStatus;
    }
}
