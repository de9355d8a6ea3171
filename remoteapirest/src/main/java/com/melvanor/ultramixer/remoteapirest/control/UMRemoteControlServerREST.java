package com.melvanor.ultramixer.remoteapirest.control;

import java.io.IOException;
import java.util.logging.Logger;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;
import org.glassfish.jersey.servlet.ServletContainer;

/**
 * An embedded jersey-based RESTful server application.
 */
public class UMRemoteControlServerREST {

	private Server server;// holds the server object

	public static UMRemoteControlServerREST instance;

	private HandlerCollection resourceHandlers = new HandlerCollection();

	private Logger logger;

	public static UMRemoteControlServerREST getInstance() {

		if (instance == null) {
			instance = new UMRemoteControlServerREST();
		}

		return instance;

	}

	public UMRemoteControlServerREST() {

		this.server = null;

		this.logger = Logger.getLogger(this.getClass().getName());

	}

	/**
	 * 
	 * Adds a new resource handler to provide access to special resources
	 * 
	 * @param resourcePath
	 *            - always pointing to a folder. And inside that folder there
	 *            should be an index.html! So it can serve as welcome page.
	 */
	public void addResourceHandler(String resourcePath, boolean staticContext) throws IOException {

		ResourceHandler newHandler = new ResourceHandler();

		final Resource res;

		if (staticContext) {

			newHandler.setDirectoriesListed(true);// allows directory listing
			newHandler.setDirAllowed(true);// permits directory listing
			newHandler.setWelcomeFiles(new String[] { "index.html" }); // sets
																		// the
																		// welcome
																		// file

			res = Resource.newClassPathResource(resourcePath);

		} else {
			res = Resource.newResource(resourcePath);
		}

		newHandler.setBaseResource(res);

		resourceHandlers.addHandler(newHandler);
	}

	/**
	 * Start a jersey-based RESTful service using jetty embedded server
	 */
	public void startWebService() {

		this.server = new Server(8080); // creates a new server object listening
										// to port 8080

		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);

		context.setContextPath("/");

		resourceHandlers.addHandler(context);

		server.setHandler(resourceHandlers);

		System.out.println(server.getHandlers()[0]);

		ServletHolder jerseyServlet = context.addServlet(ServletContainer.class, "/*");

		jerseyServlet.setInitOrder(0);

		// Tells the Jersey Servlet which REST service/class to load.

		jerseyServlet.setInitParameter("jersey.config.server.provider.classnames",
				UMRemoteControlServiceREST.class.getCanonicalName() + ", " + CORSFilter.class.getCanonicalName());

		Thread server_thread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					server.start();// starts the server

				} catch (Exception e) {

					e.printStackTrace();

					return;

				}

				logger.info("REST server started @ " + server.getURI());

			}

		});

		server_thread.start();

	}

	/**
	 * Stops the jersey-based RESTful service.
	 */
	public void stopWebService() {

		try {
			server.stop();
			logger.info("REST server stopped");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void main(String[] args) throws IOException {

		// serves the tracks that the service copies into its served directory
		UMRemoteControlServerREST.getInstance().addResourceHandler(UMRemoteControlServiceREST.getServerResourcePath(), false);

		UMRemoteControlServerREST.getInstance().startWebService();

	}

}
