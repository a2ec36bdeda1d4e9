/*
 * Holds a task's ID and its start and end dates, stored as given. Both constructors are
 * package-private, and the no-argument one leaves ID at -1 and both dates null.
 */
package oracle.charts.types;

import java.util.Date;

public class TaskBase
{
   long ID=-1;

   Date startDate;
   Date endDate;

   TaskBase()
   {
      startDate = null;
      endDate = null;
   }

   TaskBase(long id, Date startDate,
      Date endDate)
   {
      ID = id;
      this.startDate = startDate;
      this.endDate = endDate;
   }

   public long getID()
   {
      return ID;
   }

   public Date getStartDate()
   {
      return startDate;
   }

   public Date getEndDate()
   {
      return endDate;
   }

}
