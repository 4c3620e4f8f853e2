/*
 * Builds a project in multi-schema mode with schemas HR and SALES, and a model with one synonym in
 * each schema plus one public synonym. It then calls grabSynonyms twice, each time into a fresh
 * list, and checks both the list sizes and the model's public synonyms afterwards.
 */
package com.dradedex.db.ui.model.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.hammer.dbsim.service.model.DbModelImpl;
import com.dradedex.hammer.dbsim.service.model.SchemaBuilder;
import com.dradedex.hammer.dbsim.service.model.SynonymImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The synonyms offered for a multi-schema project: each one once, call after call, with the
 * model's own public synonyms left as they are.
 */
class SynonymObjectProviderBaseTest {

    @Test
    void grabSynonymsListsEachSynonymOnceAndLeavesModelAlone() {
        Project project = ProjectFactory.eINSTANCE.createProject();
        project.setMultiSchema(true);
        for (String name : new String[] {"HR", "SALES"}) {
            com.dradedex.db.project.Schema projectSchema = ProjectFactory.eINSTANCE.createSchema();
            projectSchema.setName(name);
            project.getSchemas().add(projectSchema);
        }
        Synonym hrSynonym = new SynonymImpl("EMP_SYN", null, "HR", "EMP", null, "HR", "TABLE", true);
        Synonym salesSynonym = new SynonymImpl("ORD_SYN", null, "SALES", "ORDERS", null, "SALES", "TABLE", true);
        Synonym publicSynonym = new SynonymImpl("PUB_EMP", null, null, "EMP", null, "HR", "TABLE", false);
        Schema hr = new SchemaBuilder().name("HR").addSynonyms(Lists.newArrayList(hrSynonym)).create();
        Schema sales = new SchemaBuilder().name("SALES").addSynonyms(Lists.newArrayList(salesSynonym)).create();
        // The public synonym goes in as a set of its own, apart from the schemas; its size is
        // checked at the end to show grabSynonyms added nothing to it.
        DbModel model = new DbModelImpl("model", Lists.newArrayList(hr, sales), Lists.newArrayList(),
                Sets.newHashSet(publicSynonym), Lists.newArrayList(), Lists.newArrayList(), null, null, null, null, null);
        // An empty anonymous subclass is enough to get an instance, since grabSynonyms is called
        // directly.
        SynonymObjectProviderBase provider = new SynonymObjectProviderBase() {
        };

        List<CompositeObject> first = Lists.newArrayList();
        provider.grabSynonyms(project, model, first);
        List<CompositeObject> second = Lists.newArrayList();
        // Same provider, same model: if the first call left anything behind that changes the
        // result, this list's size would differ from the first.
        provider.grabSynonyms(project, model, second);

        // 3 = EMP_SYN from HR + ORD_SYN from SALES + the one public synonym PUB_EMP.
        assertEquals(3, first.size());
        assertEquals(3, second.size());
        assertEquals(1, model.getSynonyms().size());
    }
}
