package jun.jc.myorder;

/**
 * The express (parcel tracking) data as MyOrderActivity_New declares it; the order list keeps it in an empty list
 * and shows the tracking through WayBill instead, so it carries no data.
 */
public class ExpressBean {
}
