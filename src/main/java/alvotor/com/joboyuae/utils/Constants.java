package alvotor.com.joboyuae.utils;

public class Constants {

    /**
     * The text shown for a service order's order_status. Cancel and reschedule stay open for the
     * early states (0, 2, 4, 5, 7); 10 keeps only cancel; 1, 3, 6 and 8 close both.
     */
    public static String getJobStatusMessage(String status) {
        if (status == null) {
            return "";
        }
        switch (status.trim()) {
            case "0":
                return "Order placed";
            case "1":
                return "Completed";
            case "2":
                return "Confirmed";
            case "3":
                return "Cancelled";
            case "4":
                return "Service provider assigned";
            case "5":
                return "Quotation received";
            case "6":
                return "Rejected";
            case "7":
                return "Service provider on the way";
            case "8":
                return "Invoice raised";
            case "10":
                return "Job started";
            default:
                return "Processing";
        }
    }
}
