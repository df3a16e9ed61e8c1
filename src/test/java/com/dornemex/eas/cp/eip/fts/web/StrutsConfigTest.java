/*
 * Parses WEB-INF/struts-config.xml with Commons Digester and Struts' ConfigRuleSet into a
 * ModuleConfig. It then checks that /search uses SearchAction with a SearchForm bean, that both of
 * its page paths exist as files under the web app folder, and that /easDownload uses
 * DownloadAction.
 */
package com.dornemex.eas.cp.eip.fts.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.cp.eip.fts.web.action.DownloadAction;
import com.dornemex.eas.cp.eip.fts.web.action.SearchAction;
import com.dornemex.eas.cp.eip.fts.web.form.SearchForm;

import java.io.File;

import org.apache.commons.digester.Digester;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ConfigRuleSet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.Test;

/**
 * Reads struts-config.xml as the ActionServlet does.
 */
public class StrutsConfigTest {

	/**
	 * This is a relative path, so the test must run from the project root.
	 */
	private static final String WEBAPP = "src/main/webapp";

	@Test
	public void searchPageAndResultsPageAndDownloadAreMapped() throws Exception {
		// The empty prefix stands for the default module.
		ModuleConfig config = new ModuleConfigImpl("");
		Digester digester = new Digester();
		// The config goes on the stack first so that the rule set adds the parsed mappings to it.
		digester.push(config);
		// Maps the DOCTYPE's public id to the DTD inside the Struts jar, so parsing does not fetch
		// it from the network.
		digester.register("-//Apache Software Foundation//DTD Struts Configuration 1.2//EN",
				ActionMapping.class.getResource("/org/apache/struts/resources/struts-config_1_2.dtd").toString());
		digester.addRuleSet(new ConfigRuleSet());
		digester.parse(new File(WEBAPP, "WEB-INF/struts-config.xml"));

		ActionMapping search = (ActionMapping) config.findActionConfig("/search");
		assertEquals(SearchAction.class.getName(), search.getType());
		assertEquals(SearchForm.class.getName(), config.findFormBeanConfig(search.getName()).getType());
		// normalSearchPage is called with null form, request and response, and the path of the
		// forward it returns must be an existing file.
		assertTrue(new File(WEBAPP, new SearchAction().normalSearchPage(search, null, null, null).getPath()).isFile());
		// The forward name "listSucess" is looked up with the same spelling as in the config.
		assertTrue(new File(WEBAPP, search.findForward("listSucess").getPath()).isFile());
		assertEquals(DownloadAction.class.getName(), config.findActionConfig("/easDownload").getType());
	}
}
