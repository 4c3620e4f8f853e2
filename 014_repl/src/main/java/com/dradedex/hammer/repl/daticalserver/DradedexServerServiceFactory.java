package com.dradedex.hammer.repl.daticalserver;

import com.dradedex.db.project.Project;

public class DradedexServerServiceFactory {


	private static DradedexServerService service;

	/**
	 * One shared instance is kept; it is replaced when the project id differs, otherwise it keeps
	 * its cached server version and only the project is updated.
	 */
	public static DradedexServerService getService(Project project) {
		if (project == null) {
			// this should be a business logic mistake throw an assertion error
			throw new AssertionError("DradedexServerService can't be invoked without project. Please revision your invocation logic ! -- this shouldn't happened if business logic works well");
		}


		/** If service instance doesn't exist, then create it    */
		if (service == null) {
			service = new DradedexServerService(project);
		}else{

			/** If service instance belongs to another project, then create a new one  */
			if (!service.getProject().getProjectsId().equals(project.getProjectsId())) {
				service = new DradedexServerService(project);
			}else {
				service.setProject(project);
			}

		}
		return service;
	}
}
