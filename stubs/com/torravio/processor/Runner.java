// Stand-in for the host platform: starts one command on a request read from an XML file and prints the answer.
package com.torravio.processor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.hibernate.Transaction;

import com.torravio.common.RequestData;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.XMLParser;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Response;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.query.QueryCommand;

public class Runner {

    /** Arguments: command class, optional "reverse", request file, optional command parameter. */
    public static void main(String[] args) throws Exception {
        int i = 0;
        String className = args[i++];
        boolean reverse = "reverse".equals(args[i]);
        if (reverse) {
            i++;
        }
        String xml = new String(Files.readAllBytes(Paths.get(args[i++])), StandardCharsets.UTF_8);
        String parameter = i < args.length ? args[i] : null;
        Detail answer = run(className, reverse, new Detail(new XMLParser(xml)), parameter);
        System.out.println(answer.toXml());
        System.exit(answer.getResponse() == null ? 0 : 1);
    }

    /** Runs the command in one transaction: committed when it ends, rolled back when it fails. */
    public static Detail run(String className, boolean reverse, Detail detail, String parameter) throws Exception {
        RequestData.setSession(detail);
        HbSession hb = HbSession.getInstance();
        Transaction transaction = hb.getSession().beginTransaction();
        try {
            Object command = Class.forName(className).getDeclaredConstructor().newInstance();
            Detail answer;
            if (command instanceof QueryCommand) {
                ((QueryCommand) command).setParameter(parameter);
                answer = ((QueryCommand) command).execute(detail);
            } else {
                MaintenanceCommand maintenance = (MaintenanceCommand) command;
                maintenance.setParameter(parameter);
                answer = reverse ? maintenance.executeReverse(detail) : maintenance.executeNormal(detail);
            }
            transaction.commit();
            return answer;
        } catch (TorravioException e) {
            transaction.rollback();
            detail.setResponse(new Response(e.getCode(), e.getMessage()));
            return detail;
        } catch (Exception | Error e) {
            if (transaction.isActive()) {
                transaction.rollback();
            }
            throw e;
        } finally {
            hb.closeSession();
        }
    }
}
