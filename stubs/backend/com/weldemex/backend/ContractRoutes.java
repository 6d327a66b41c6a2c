/*
 * Serves contract templates, signing and the signed-contract views from the store's "contracts"
 * and "userContracts" rows. Each route requires a signed-in user. Signing writes each filled field
 * into the template's {field} placeholders, except the hand signature.
 */
package com.weldemex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * E-contracts of goods, from the seed's "contracts" (id, code, name, sign required|optional|no,
 * targetType course, targetId, content HTML, signFields [{field, default}]):
 * <ul>
 *   <li>GET /api/contracts/{contractId}?goodsKey: the template to sign (ContractTemplate), its
 *   "truename" and "phoneNumber" fields defaulting to the signed-in user's;</li>
 *   <li>POST /api/contracts/{contractId}/sign (JSON contractCode, goodsKey, truename, IDNumber,
 *   phoneNumber, handSignature): every field the template asks for must be given; stores a
 *   "userContracts" row (UserContract with the filled values) and answers {ok: true};</li>
 *   <li>GET /api/me/contracts/{id}: one of the user's signed contracts with the filled content;</li>
 *   <li>GET /api/downloadContract/{id}: that contract as a PDF (X-Auth-Token).</li>
 * </ul>
 * The course's "contract" and the member's "contractSigned" are added to the course views by
 * {@link #addContract} and {@link #addSigned}.
 */
class ContractRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/api/contracts/{contractId}", req -> {
            JsonObject user = req.requireUser();
            JsonObject contract = contract(store, req.path("contractId"));
            JsonObject template = new JsonObject();
            template.addProperty("code", Store.string(contract, "code"));
            template.addProperty("content", Store.string(contract, "content"));
            template.add("signFields", contract.get("signFields").deepCopy());
            for (JsonElement field : template.getAsJsonArray("signFields")) {
                JsonObject signField = field.getAsJsonObject();
                String name = Store.string(signField, "field");
                if ("truename".equals(name) && user.has("truename")) {
                    signField.addProperty("default", Store.string(user, "truename"));
                } else if ("phoneNumber".equals(name) && user.has("verifiedMobile")) {
                    signField.addProperty("default", Store.string(user, "verifiedMobile"));
                }
            }
            return Response.json(template);
        });
        router.post("/api/contracts/{contractId}/sign", req -> {
            JsonObject user = req.requireUser();
            JsonObject contract = contract(store, req.path("contractId"));
            JsonObject body = req.jsonObject();
            if (!Store.string(contract, "code").equals(Store.string(body, "contractCode"))) {
                throw new HttpError(400, 400, "合同已更新，请重新签署");
            }
            String content = Store.string(contract, "content");
            for (JsonElement field : contract.getAsJsonArray("signFields")) {
                String name = Store.string(field.getAsJsonObject(), "field");
                if (!body.has(name) || Store.string(body, name).isEmpty()) {
                    throw new HttpError(400, 400, "请填写" + name);
                }
                if (!"handSignature".equals(name)) {
                    content = content.replace("{" + name + "}", Store.string(body, name));
                }
            }
            synchronized (store) {
                JsonObject signed = new JsonObject();
                signed.add("userId", user.get("id"));
                signed.addProperty("contractId", Store.string(contract, "id"));
                signed.addProperty("goodsKey", Store.string(body, "goodsKey"));
                signed.addProperty("name", Store.string(contract, "name"));
                signed.add("relatedGoods", relatedGoods(store, contract));
                signed.addProperty("content", content);
                for (String name : new String[]{"truename", "IDNumber", "phoneNumber", "handSignature"}) {
                    if (body.has(name)) {
                        signed.add(name, body.get(name));
                    }
                }
                store.insert("userContracts", signed);
            }
            JsonObject result = new JsonObject();
            result.addProperty("ok", true);
            return Response.json(result);
        });
        router.get("/api/me/contracts/{id}", req -> {
            JsonObject signed = signed(store, req.requireUser(), req.path("id"));
            JsonObject template = new JsonObject();
            template.addProperty("code", Store.string(contract(store, Store.string(signed, "contractId")), "code"));
            template.addProperty("content", Store.string(signed, "content"));
            return Response.json(template);
        });
        router.get("/api/downloadContract/{id}", req -> {
            JsonObject signed = signed(store, req.requireUser(), req.path("id"));
            return Response.bytes(200, "application/pdf", pdf(Store.string(signed, "name")));
        });
    }

    /** The course's contract (Contract: id, name, goodsKey, sign) on the course view, if it has one. */
    static void addContract(Store store, JsonObject view, JsonObject course) {
        JsonObject contract = store.first("contracts", c -> "course".equals(Store.string(c, "targetType"))
                && StudyRoutes.intOf(Store.string(c, "targetId")) == StudyRoutes.id(course));
        if (contract != null) {
            JsonObject bound = new JsonObject();
            bound.addProperty("id", Store.string(contract, "id"));
            bound.addProperty("name", Store.string(contract, "name"));
            bound.addProperty("goodsKey", "course_" + StudyRoutes.id(course));
            bound.addProperty("sign", Store.string(contract, "sign"));
            view.add("contract", bound);
        }
    }

    /** Whether the user has signed the course's contract, on the member view. */
    static void addSigned(Store store, JsonObject view, JsonObject course, JsonObject user) {
        String goodsKey = "course_" + StudyRoutes.id(course);
        view.addProperty("contractSigned", store.first("userContracts",
                c -> StudyRoutes.intOf(Store.string(c, "userId")) == StudyRoutes.id(user)
                        && goodsKey.equals(Store.string(c, "goodsKey"))) != null);
    }

    private static JsonObject contract(Store store, String id) {
        JsonObject contract = store.get("contracts", id);
        if (contract == null) {
            throw new HttpError(404, 404, "合同不存在");
        }
        return contract;
    }

    private static JsonObject signed(Store store, JsonObject user, String id) {
        JsonObject signed = store.get("userContracts", id);
        if (signed == null || StudyRoutes.intOf(Store.string(signed, "userId")) != StudyRoutes.id(user)) {
            throw new HttpError(404, 404, "合同不存在");
        }
        return signed;
    }

    private static JsonObject relatedGoods(Store store, JsonObject contract) {
        JsonObject goods = new JsonObject();
        JsonObject course = store.get("courses", Store.string(contract, "targetId"));
        goods.addProperty("name", course == null ? "" : Store.string(course, "courseSetTitle"));
        goods.addProperty("type", Store.string(contract, "targetType"));
        return goods;
    }

    /** A one-page PDF naming the contract. */
    private static byte[] pdf(String title) {
        // The downloaded PDF in this stub holds only the word "Contract" and the contract's name,
        // with non-ASCII characters turned into "?", rather than the signed content.
        String text = "BT /F1 18 Tf 72 720 Td (Contract " + title.replaceAll("[^\\x20-\\x7E]", "?")
                .replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R "
                        + "/Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
