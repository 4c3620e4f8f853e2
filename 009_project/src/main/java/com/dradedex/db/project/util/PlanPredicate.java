/*
 * A Commons Collections predicate that matches Plan objects against a stored plan using isEquals.
 */
package com.dradedex.db.project.util;

import com.dradedex.db.project.Plan;

import org.apache.commons.collections4.Predicate;

public class PlanPredicate implements Predicate {

    private Plan plan;
    
    public PlanPredicate(Plan plan) {
        this.plan = plan;
    }
    
    @Override
    public boolean evaluate(Object object) {
        // Any argument that is not a Plan throws a ClassCastException.
        Plan other = (Plan) object;        
        if (!this.plan.isEquals(other)) {
            return false;
        }
        else {
            return true;
        }            
    }

}
