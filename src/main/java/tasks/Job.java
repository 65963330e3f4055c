/*
 * Declares a unit of work that can be run and can report a count.
 */
package tasks;

public interface Job
{
    int getCount();
    
    void run();
}
